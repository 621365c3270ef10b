/*
 * Animates the list so the item at index scrolls into view, suspending the calling coroutine until
 * the animation ends.
 */
package com.example.minhaglicemia

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class RolarLista(
    private val listState: LazyListState,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listState.animateScrollToItem(index)
    }
}
