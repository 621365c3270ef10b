/*
 * Writes every reading, newest first, as a JSON array to the chosen document and then confirms
 * with a toast.
 */
package com.example.minhaglicemia

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope

internal class SalvarBackup(
    private val db: GlicemiaDatabase,
    private val context: Context,
    private val uri: Uri
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val gson = Gson()
        val listaParaSalvar = db.glicemiaDao().listarTodosSnapshot()
        val json = gson.toJson(listaParaSalvar)
        // If the resolver returns no stream, nothing is written. toByteArray encodes the JSON as
        // UTF-8, and use closes the stream even when the write throws.
        context.contentResolver.openOutputStream(uri)?.use { it.write(json.toByteArray()) }
        Toast.makeText(context, "Backup Salvo!", Toast.LENGTH_SHORT).show()
    }
}
