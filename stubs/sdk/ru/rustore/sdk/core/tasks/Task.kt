// Stand-in for ru.rustore.sdk.core.tasks.Task (RuStore SDK core): the asynchronous result type of
// the RuStore Pay and RuStore Push stand-ins. Their answers are known at once, so a task is created
// finished and a listener runs as soon as it is added.
package ru.rustore.sdk.core.tasks

class Task<T> private constructor(private val result: Result<T>) {

    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> {
        result.onSuccess(listener)
        return this
    }

    fun addOnFailureListener(listener: (Throwable) -> Unit): Task<T> {
        result.onFailure(listener)
        return this
    }

    companion object {
        fun <T> success(value: T): Task<T> = Task(Result.success(value))
        fun <T> failure(error: Throwable): Task<T> = Task(Result.failure(error))
    }
}
