/*
 * Restores the database from the chosen file through realizarRestore and shows a short toast only
 * when that call reports success, so a failed restore shows nothing.
 */
package com.example.minhaglicemia

import android.content.Context
import android.net.Uri
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class AbrirBackup(
    private val context: Context,
    private val db: GlicemiaDatabase,
    private val uri: Uri
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sucesso = realizarRestore(context, db, uri)
        if (sucesso) {
            Toast.makeText(context, "Dados Restaurados!", Toast.LENGTH_SHORT).show()
        }
    }
}
