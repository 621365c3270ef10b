/*
 * Saves the form as a reading. It parses the typed date into a timestamp and builds a Glicemia
 * that keeps the edited record's id and extra fields. It then inserts or updates, resets the form
 * and switches tabs. The form values are shared mutable states, so every change made here is seen
 * by whoever holds them.
 */
package com.example.minhaglicemia

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope

internal class SalvarRegistro(
    private val db: GlicemiaDatabase,
    private val dataHora: MutableState<String>,
    private val registroEmEdicao: MutableState<Glicemia?>,
    private val valorGlicemia: MutableState<String>,
    private val alimentacao: MutableState<String>,
    private val fusoBrasil: TimeZone,
    private val abaSelecionada: MutableIntState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Conversão exata: transforma o texto na data real do Android com o fuso de SP
        val sdf = formatoDataHora(fusoBrasil)
        // An unparseable date, or a parse that returns null, falls back to the current time, so
        // the record is still saved.
        val timestampReal = try {
            sdf.parse(dataHora.value)?.time ?: System.currentTimeMillis()
        } catch (e: Exception) {
            System.currentTimeMillis()
        }

        // An id of 0 marks a new row, which the insert turns into a fresh key. A non-numeric value
        // such as "12a" is stored as 0. medicamentos, exercicios and outros are not read from
        // these states, so they are carried over from the edited record or left empty.
        val novo = Glicemia(
            id = registroEmEdicao.value?.id ?: 0,
            dataHora = dataHora.value,
            valor = valorGlicemia.value.toIntOrNull() ?: 0,
            alimentacao = alimentacao.value,
            medicamentos = registroEmEdicao.value?.medicamentos ?: "",
            exercicios = registroEmEdicao.value?.exercicios ?: "",
            outros = registroEmEdicao.value?.outros ?: "",
            timestamp = timestampReal // Baseado no texto digitado
        )

        // prepararFormulario receives registroEmEdicao, so the insert-or-update choice must be
        // made before it runs.
        if (registroEmEdicao.value == null) db.glicemiaDao().inserir(novo)
        else db.glicemiaDao().atualizar(novo)

        prepararFormulario(
            fuso = fusoBrasil,
            valorGlicemia = valorGlicemia,
            alimentacao = alimentacao,
            dataHora = dataHora,
            registroEmEdicao = registroEmEdicao
        )
        // The tab changes only after the write and the reset have completed.
        abaSelecionada.intValue = 1
    }
}
