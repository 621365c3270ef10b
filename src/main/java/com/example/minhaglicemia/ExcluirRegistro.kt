/*
 * Deletes one reading as a no-argument callback, launching the delete in scope so the caller never
 * suspends.
 */
package com.example.minhaglicemia

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ExcluirRegistro(
    private val scope: CoroutineScope,
    private val db: GlicemiaDatabase,
    private val item: Glicemia
) : () -> Unit {
    override fun invoke() {
        scope.launch { db.glicemiaDao().deletar(item) }
    }
}
