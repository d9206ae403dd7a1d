/*
 * A no-argument callback that builds the branch chat from the cooperative on each call and passes
 * it to the open handler.
 */
package com.example.lenon

internal class OpenBranchChatAction(
    private val onOpenBranchChat: (DirectChatRow) -> Unit,
    private val cooperative: DirectChatRow,
    private val branch: CooperativeBranchRow
) : () -> Unit {

    override fun invoke() {
        onOpenBranchChat(cooperative.toBranchChat(branch))
    }
}
