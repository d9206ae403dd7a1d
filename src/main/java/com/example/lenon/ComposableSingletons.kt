package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

// Composable lambdas for the empty-state block, spacer, image loading and error
// states, and the save button icon.
internal object `ComposableSingletons$MainActivityKt` {
  /**
   * Modifier order matters. The first padding is an outer 32dp gap above the panel. The clip comes
   * before the background so the fill gets 24dp rounded corners. The last padding sits inside the
   * panel, keeping the text 20dp from the sides and 24dp from top and bottom.
   */
  public val `lambda$-206110915`: @Composable LazyItemScope.() -> Unit = { 
    Box(
      modifier = Modifier.fillMaxWidth()
        .padding(top = 32.dp)
        .clip(RoundedCornerShape(24.dp))
        .background(LenonPanel)
        .padding(horizontal = 20.dp, vertical = 24.dp),
    ) {
      Column {
        Text("Пока пусто", color = LenonTextPrimary, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(6.dp))
        Text(
            "Найди пользователя, создай Кооператив или Эфир через кнопку +",
            color = LenonTextSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )
      }
    }
  }

  public val `lambda$-552600456`: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(18.dp)) }

  /**
   * Fills the whole image slot so the spinner is centred where the photo will appear.
   */
  public val `lambda$3887013`: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
      { Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator()
            } }

  /**
   * On a failed load the slot shows centred text, not an empty box.
   */
  public val `lambda$-1388621989`: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
      { Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Фото не загрузилось", color = Color.White, style = MaterialTheme.typography.titleMedium)
          } }

  public val `lambda$-1348009614`: @Composable RowScope.() -> Unit = { Text("💾") }
}
