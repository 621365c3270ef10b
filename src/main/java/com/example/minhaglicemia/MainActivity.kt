/*
 * Hosts the app's single Compose screen: a Registro tab with a form for entering or editing a
 * reading plus backup buttons, and a Dados tab listing every reading newest first with edit and
 * delete actions. MainContainer owns the form state and the database handle, so typed values
 * survive switching tabs, and the Dados edit action copies a row into that state and switches back
 * to the form. realizarRestore replaces every row in one transaction with the rows read from a
 * JSON file.
 */
package com.example.minhaglicemia

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.room.immediateTransaction
import androidx.room.useWriterConnection
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    /**
     * Only sets the Compose content; all state lives in the composables below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            GlicemiaApp()
        }
    }
}

@Composable
fun GlicemiaApp() {
    MaterialTheme {
        Surface(Modifier.fillMaxSize()) { MainContainer() }
    }
}

@Composable
fun MainContainer() {
    val context = LocalContext.current
    // remember keeps one handle across recompositions.
    val db = remember { GlicemiaDatabase.getDatabase(context) }
    val scope = rememberCoroutineScope()
    // A fixed zone rather than the device's, so form dates and list times read the same wherever
    // the phone is set.
    val fusoBrasil = remember { TimeZone.getTimeZone("America/Sao_Paulo") }
    // 0 shows the Registro form, 1 the Dados list.
    val abaSelecionada = remember { mutableIntStateOf(0) }
    val dataHora = remember { mutableStateOf("") }
    val valorGlicemia = remember { mutableStateOf("") }
    val alimentacao = remember { mutableStateOf("") }
    // null while the form describes a new reading; holds the chosen row after Editar is tapped.
    val registroEmEdicao = remember { mutableStateOf<Glicemia?>(null) }
    // The picker returns null when the user cancels, so nothing is launched; otherwise the chosen
    // Uri goes to SalvarBackup, whose result is the coroutine body.
    val salvarBackupLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) {
        if (it != null) scope.launch(block = SalvarBackup(db, context, it))
    }
    val abrirBackupLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) {
        // Same null check for a cancelled open; the picked Uri goes to AbrirBackup.
        if (it != null) scope.launch(block = AbrirBackup(context, db, it))
    }
    // Fills the form once, as it is first shown, so that nothing typed is overwritten.
    remember { prepararFormulario(fusoBrasil, valorGlicemia, alimentacao, dataHora, registroEmEdicao) }

    Column {
        TabRow(selectedTabIndex = abaSelecionada.intValue) {
            Tab(abaSelecionada.intValue == 0, { abaSelecionada.intValue = 0 }, text = { Text("Registro") })
            Tab(abaSelecionada.intValue == 1, { abaSelecionada.intValue = 1 }, text = { Text("Dados") })
        }
        if (abaSelecionada.intValue == 0) {
            Column(Modifier.padding(16.dp)) {
                OutlinedTextField(dataHora.value, { dataHora.value = it }, label = { Text("Data e Hora") })
                OutlinedTextField(
                    valorGlicemia.value, { valorGlicemia.value = it },
                    label = { Text("Glicemia (mg/dL)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                OutlinedTextField(alimentacao.value, { alimentacao.value = it }, label = { Text("Alimentação") })
                // Passes the MutableState holders rather than their values, so the block sees the
                // input current when it runs and can write back to it.
                Button(onClick = {
                    scope.launch(
                        block = SalvarRegistro(
                            db, dataHora, registroEmEdicao, valorGlicemia, alimentacao, fusoBrasil, abaSelecionada
                        )
                    )
                }) { Text("Salvar") }
                Row {
                    Button(onClick = { salvarBackupLauncher.launch("glicemia_backup.json") }) { Text("Salvar Backup") }
                    // Limits the picker to JSON documents.
                    Button(onClick = { abrirBackupLauncher.launch(arrayOf("application/json")) }) { Text("Restaurar Backup") }
                }
            }
        } else {
            // The edit callback copies the row into the form fields and registroEmEdicao, then
            // returns to the Registro tab.
            TelaDados(db, fusoBrasil) {
                registroEmEdicao.value = it
                valorGlicemia.value = it.valor.toString()
                alimentacao.value = it.alimentacao
                dataHora.value = it.dataHora
                abaSelecionada.intValue = 0
            }
        }
    }
}

@Composable
fun TelaDados(db: GlicemiaDatabase, fuso: TimeZone, editar: (Glicemia) -> Unit) {
    // Without a key, remember keeps one Flow across recompositions; collectAsState starts from an
    // empty list and updates whenever Room reports a change.
    val lista by remember { db.glicemiaDao().listarTodos() }.collectAsState(emptyList())
    // Rebuilt only when the zone changes.
    val formato = remember(fuso) { formatoDataHora(fuso) }
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    Column(Modifier.padding(16.dp)) {
        Row {
            Button(onClick = { scope.launch(block = RolarLista(listState, 0)) }) {
                Text("Mais recente")
            }
            // The list is newest first, so the oldest row sits at the last index: with 5 rows it
            // scrolls to 4, and on an empty list lastIndex -1 is raised to 0.
            Button(onClick = {
                scope.launch(block = RolarLista(listState, lista.lastIndex.coerceAtLeast(0)))
            }) { Text("Mais antiga") }
        }
        LazyColumn(state = listState) {
            items(
                lista.size,
                contentType = TipoConteudoDoItem(
                    TipoConteudoPadrao, lista
                )
            ) { i ->
                val item = lista[i]
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Shows the timestamp formatted in the zone, not the stored dataHora text.
                    Text("${formato.format(Date(item.timestamp))}  ${item.valor} mg/dL  ${item.alimentacao}", Modifier.weight(1f))
                    TextButton(onClick = { editar(item) }) { Text("Editar") }
                    // The value built by ExcluirRegistro from the scope, database and this row
                    // serves as the click handler.
                    TextButton(onClick = ExcluirRegistro(scope, db, item)) { Text("Excluir") }
                }
            }
        }
    }
}

/** The form's date text, which [SalvarRegistro] reads back. */
fun formatoDataHora(fuso: TimeZone) = SimpleDateFormat("dd-MM-yyyy - HH:mm", Locale("pt", "BR")).apply { timeZone = fuso }

/** Empties the form for a new reading, dated now in [fuso]. */
fun prepararFormulario(
    fuso: TimeZone,
    valorGlicemia: MutableState<String>,
    alimentacao: MutableState<String>,
    dataHora: MutableState<String>,
    registroEmEdicao: MutableState<Glicemia?>
) {
    valorGlicemia.value = ""
    alimentacao.value = ""
    // Prefills the current moment in fuso, in the same pattern TelaDados uses for its list.
    dataHora.value = formatoDataHora(fuso).format(Date())
    // Clears any row chosen through Editar along with the fields.
    registroEmEdicao.value = null
}

/** Puts the rows of a backup written by [SalvarBackup] in place of the table's; false if it can't be read. */
suspend fun realizarRestore(context: Context, db: GlicemiaDatabase, uri: Uri): Boolean {
    // Reading and parsing finish before any write, so a bad file leaves the table untouched; a
    // null stream or null parse result throws through !! inside the try and also returns false.
    val lista = try {
        val json = context.contentResolver.openInputStream(uri)!!.use { it.reader().readText() }
        Gson().fromJson(json, Array<Glicemia>::class.java)!!
    } catch (e: Exception) {
        return false
    }
    val dao = db.glicemiaDao()
    // The deletes and inserts run in one immediate transaction, so observers never see a
    // half-restored table; if a step throws, the transaction rolls back and the exception leaves
    // this function instead of returning false.
    db.useWriterConnection { conexao ->
        conexao.immediateTransaction {
            dao.listarTodosSnapshot().forEach { dao.deletar(it) }
            // Inserted rows keep the ids from the file, and emptying the table first keeps them
            // from clashing with the old rows.
            lista.forEach { dao.inserir(it) }
        }
    }
    return true
}
