/*
 * Implements the glicemia DAO on Room's SQLite connection API, with one adapter per write
 * statement and a shared binder that fills the eight columns in the same order for insert and
 * update. Writes go through performSuspending as writable transactions. listarTodos wraps the read
 * in a Flow, while listarTodosSnapshot reads it once. Both reads share __listar, which maps each
 * row to a Glicemia, newest timestamp first.
 */
package com.example.minhaglicemia

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

public class GlicemiaDao_Impl(
  private val __db: RoomDatabase,
) : GlicemiaDao {
  // nullif turns id 0 into NULL, so SQLite assigns the key.
  private val __insertAdapterOfGlicemia: EntityInsertAdapter<Glicemia> = object :
      EntityInsertAdapter<Glicemia>() {
    // INSERT OR ABORT makes a constraint clash, such as a duplicate nonzero id, throw and abort
    // the statement instead of replacing the existing row.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `glicemia` (`id`,`dataHora`,`valor`,`alimentacao`,`medicamentos`,`exercicios`,`outros`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Glicemia) {
      __bindGlicemia(statement, entity)
    }
  }

  private val __deleteAdapterOfGlicemia: EntityDeleteOrUpdateAdapter<Glicemia> = object :
      EntityDeleteOrUpdateAdapter<Glicemia>() {
    // The row is matched on id alone, so the entity's other fields are ignored, and an id with no
    // row deletes nothing.
    protected override fun createQuery(): String = "DELETE FROM `glicemia` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Glicemia) {
      statement.bindLong(1, entity.id.toLong())
    }
  }

  private val __updateAdapterOfGlicemia: EntityDeleteOrUpdateAdapter<Glicemia> = object :
      EntityDeleteOrUpdateAdapter<Glicemia>() {
    // The ninth placeholder is the WHERE id, and SET id takes the same value, so the row keeps its
    // key.
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `glicemia` SET `id` = ?,`dataHora` = ?,`valor` = ?,`alimentacao` = ?,`medicamentos` = ?,`exercicios` = ?,`outros` = ?,`timestamp` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Glicemia) {
      __bindGlicemia(statement, entity)
      // Position 9 is bound after the shared eight, so the row is found by the entity's own id,
      // and an id with no row updates nothing.
      statement.bindLong(9, entity.id.toLong())
    }
  }

  /**
   * Positions 1 to 8 follow the column order of both the insert and the update SQL, so changing
   * one statement's column order means changing this binder too.
   */
  private fun __bindGlicemia(statement: SQLiteStatement, entity: Glicemia) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.dataHora)
    statement.bindLong(3, entity.valor.toLong())
    statement.bindText(4, entity.alimentacao)
    statement.bindText(5, entity.medicamentos)
    statement.bindText(6, entity.exercicios)
    statement.bindText(7, entity.outros)
    statement.bindLong(8, entity.timestamp)
  }

  /**
   * Runs as a writable transaction. It returns Unit, so the caller does not learn the key SQLite
   * assigned when id was 0.
   */
  public override suspend fun inserir(glicemia: Glicemia): Unit = performSuspending(__db, false,
      true) { _connection -> __insertAdapterOfGlicemia.insert(_connection, glicemia) }

  public override suspend fun atualizar(glicemia: Glicemia): Unit = performSuspending(__db, false,
      true) { _connection -> __updateAdapterOfGlicemia.handle(_connection, glicemia) }

  public override suspend fun deletar(glicemia: Glicemia): Unit = performSuspending(__db, false,
      true) { _connection -> __deleteAdapterOfGlicemia.handle(_connection, glicemia) }

  // The flow runs the query again each time the invalidation tracker reports a write to glicemia.
  public override fun listarTodos(): Flow<List<Glicemia>> = createFlow(__db, false,
      arrayOf("glicemia")) { _connection -> __listar(_connection) }

  /**
   * Reads once on a read-only connection without a transaction, for callers that need the current
   * rows rather than a stream.
   */
  public override suspend fun listarTodosSnapshot(): List<Glicemia> = performSuspending(__db, true,
      false) { _connection -> __listar(_connection) }

  /**
   * ORDER BY timestamp DESC puts the newest reading first, and rows with equal timestamps come in
   * no set order.
   */
  private fun __listar(_connection: SQLiteConnection): List<Glicemia> {
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM glicemia ORDER BY timestamp DESC")
    try {
      val _result: MutableList<Glicemia> = mutableListOf()
      while (_stmt.step()) {
        // Each column is looked up by name for every row, and a missing column makes
        // getColumnIndexOrThrow throw.
        _result.add(Glicemia(
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")).toInt(),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "dataHora")),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "valor")).toInt(),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "alimentacao")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "medicamentos")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "exercicios")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "outros")),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "timestamp"))))
      }
      return _result
    } finally {
      // The finally closes the statement even when stepping or mapping throws.
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because every column is bound as plain text or integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
