package com.example.minhaglicemia

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MainActivityTelaDadosFusoClosure11x7x1x1x1x1(
    private val scope: CoroutineScope,
    private val db: GlicemiaDatabase,
    private val item: Glicemia
) : () -> Unit {
    override fun invoke() {
        scope.launch { db.glicemiaDao().deletar(item) }
    }
}
