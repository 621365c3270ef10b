/*
 * Drives MainActivity under Robolectric through its Compose nodes and checks the outcome in the
 * Room table directly through the DAO. Helpers insert rows and read a snapshot with runBlocking.
 * esperarTexto polls the semantics tree for up to five seconds, because saves and list updates
 * finish on coroutines after a click. The backup tests answer the document picker through the
 * activity shadow with a file in the cache directory, and compare that file with the table through
 * Gson.
 */
package com.example.minhaglicemia

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // Resumes the screens' coroutines on the main thread, as the app's own dispatcher does.
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    /**
     * This is a getter, so each use asks getDatabase again for the current activity's DAO.
     */
    private val dao get() = GlicemiaDatabase.getDatabase(rule.activity).glicemiaDao()

    /**
     * runBlocking lets the test thread read the table synchronously, with the newest row first.
     */
    private fun linhas() = runBlocking { dao.listarTodosSnapshot() }

    private fun inserir(valor: Int, timestamp: Long) =
        runBlocking { dao.inserir(Glicemia(dataHora = "", valor = valor, alimentacao = "", timestamp = timestamp)) }

    /**
     * Substring matching finds a row whose text holds more than the value. waitUntil throws if
     * nothing matches within 5000 ms.
     */
    private fun esperarTexto(texto: String) = rule.waitUntil(5000) {
        rule.onAllNodesWithText(texto, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    // The database is one per process, so each test starts from an empty table.
    @Before
    fun limpar() = runBlocking { linhas().forEach { dao.deletar(it) } }

    @Test
    fun abreNoFormulario() {
        rule.onNodeWithText("Registro").assertIsSelected()
        rule.onNodeWithText("Salvar").assertExists()
    }

    @Test
    fun registraLeituraDigitada() {
        // This text is what SalvarRegistro parses into the timestamp asserted below.
        rule.onNodeWithText("Data e Hora").performTextReplacement("05-03-2024 - 08:30")
        rule.onNodeWithText("Glicemia (mg/dL)").performTextInput("123")
        rule.onNodeWithText("Alimentação").performTextInput("Jejum")
        rule.onNodeWithText("Salvar").performClick()

        // The two spaces between the value and the meal must match the list row exactly.
        esperarTexto("123 mg/dL  Jejum")
        val salva = linhas().single()
        assertEquals(123, salva.valor)
        assertEquals(1709638200000, salva.timestamp) // 08:30 in São Paulo is 11:30 UTC
        // Going back to Registro must show empty value and meal fields, which proves the form was
        // reset after saving.
        rule.onNodeWithText("Registro").performClick()
        rule.onNodeWithText("Glicemia (mg/dL)").assertTextEquals("Glicemia (mg/dL)", "")
        rule.onNodeWithText("Alimentação").assertTextEquals("Alimentação", "")
    }

    @Test
    fun listaMaisRecentePrimeiroESegueATabela() {
        inserir(101, 1000)
        inserir(202, 3000)
        rule.onNodeWithText("Dados").performClick()
        esperarTexto("101 mg/dL")
        // This row is added while the list is on screen, so it can only appear through the Flow.
        // Its timestamp of 2000 places it between the other two.
        inserir(303, 2000)
        esperarTexto("303 mg/dL")

        val alturas = listOf(202, 303, 101).map {
            rule.onNodeWithText("$it mg/dL", substring = true).getBoundsInRoot().top.value
        }
        // The tops taken in 202, 303, 101 order must already be ascending, so the newest row sits
        // highest.
        assertEquals(alturas.sorted(), alturas)
    }

    @Test
    fun editaALeituraSemCriarOutra() {
        runBlocking {
            // Every extra field is filled so the test can see that the edit keeps them.
            dao.inserir(Glicemia(dataHora = "05-03-2024 - 08:30", valor = 101, alimentacao = "Jejum",
                medicamentos = "Metformina", exercicios = "Caminhada", outros = "Gripe", timestamp = 1709638200000))
        }
        val original = linhas().single()
        rule.onNodeWithText("Dados").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("Editar").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Editar").performClick()
        rule.onNodeWithText("Glicemia (mg/dL)").performTextReplacement("111")
        rule.onNodeWithText("Salvar").performClick()

        esperarTexto("111 mg/dL")
        // The table must equal the original row with only valor changed: same id, same extra
        // fields and no second row.
        assertEquals(listOf(original.copy(valor = 111)), linhas())
    }

    @Test
    fun excluiSoALeituraEscolhida() {
        inserir(101, 1000)
        inserir(202, 2000)
        rule.onNodeWithText("Dados").performClick()
        esperarTexto("101 mg/dL")
        // The first Excluir belongs to the top row, the newest (202), so 101 must be the row that
        // remains.
        rule.onAllNodesWithText("Excluir")[0].performClick()

        // The delete runs on a launched coroutine, so the test waits on the table rather than the
        // screen.
        rule.waitUntil(5000) { linhas().size == 1 }
        assertEquals(101, linhas().single().valor)
    }

    @Test
    fun rolaAteAUltimaEAPrimeiraLeitura() {
        (101..130).forEach { inserir(it, it * 1000L) }
        rule.onNodeWithText("Dados").performClick()
        esperarTexto("130 mg/dL")
        // A lazy list composes only the items in view, so the oldest row has no node yet.
        rule.onNodeWithText("101 mg/dL", substring = true).assertDoesNotExist()

        rule.onNodeWithText("Mais antiga").performClick()
        esperarTexto("101 mg/dL")
        rule.onNodeWithText("130 mg/dL", substring = true).assertDoesNotExist()
        rule.onNodeWithText("Mais recente").performClick()
        esperarTexto("130 mg/dL")
    }

    // Clicks the button and answers its document picker with the file, as Android hands on the result.
    private fun escolherArquivo(botao: String, arquivo: File) {
        rule.onNodeWithText(botao).performClick()
        val atividade = shadowOf(rule.activity)
        // The click must have started the picker for a result, and the next started intent is that
        // request.
        val pedido = atividade.nextStartedActivityForResult.intent
        // RESULT_OK with a file Uri delivers the data the way the system picker would.
        atividade.receiveResult(pedido, Activity.RESULT_OK, Intent().setData(Uri.fromFile(arquivo)))
        rule.waitForIdle()
    }

    @Test
    fun salvaBackupEmJson() {
        inserir(101, 1000)
        inserir(202, 2000)
        val arquivo = File(rule.activity.cacheDir, "backup.json")
        escolherArquivo("Salvar Backup", arquivo)

        // The toast comes after the write, so once it appears the file is complete.
        rule.waitUntil(5000) { ShadowToast.getTextOfLatestToast() == "Backup Salvo!" }
        // The file must decode to exactly the current rows, in the same order.
        assertEquals(linhas(), Gson().fromJson(arquivo.readText(), Array<Glicemia>::class.java).toList())
    }

    @Test
    fun restauraBackupNoLugarDaTabela() {
        inserir(101, 1000)
        inserir(202, 2000)
        val backup = linhas()
        val arquivo = File(rule.activity.cacheDir, "backup.json").apply { writeText(Gson().toJson(backup)) }
        // The table is emptied and given a different row, so only a restore that replaces
        // everything, dropping 303, gives back backup unchanged.
        limpar()
        inserir(303, 3000)
        escolherArquivo("Restaurar Backup", arquivo)

        rule.waitUntil(5000) { ShadowToast.getTextOfLatestToast() == "Dados Restaurados!" }
        assertEquals(backup, linhas())
    }

    @Test
    fun restaurarArquivoQueNaoEJsonNaoMudaNada() {
        inserir(101, 1000)
        val antes = linhas()
        // Text that is not JSON must leave the table as it was.
        escolherArquivo("Restaurar Backup", File(rule.activity.cacheDir, "x.json").apply { writeText("não é json") })

        assertEquals(antes, linhas())
        // No toast may appear, because AbrirBackup shows one only when realizarRestore reports
        // success.
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
