/*
 * Concrete Room database behind GlicemiaDatabase: it creates, drops and checks the glicemia table
 * for schema version 3, sets up the invalidation tracker that lets the DAO's Flow re-emit after
 * writes, and hands out one lazily built DAO. Room drives the open delegate when the file is
 * opened: createAllTables on a fresh file, onValidateSchema to compare the live table with the
 * expected columns, and onOpen to start change tracking. No type converters, auto migrations,
 * foreign keys or indices are declared.
 */
package com.example.minhaglicemia

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names =
  [
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL",
  ]
)
public class GlicemiaDatabase_Impl : GlicemiaDatabase() {
  /**
   * Built on the first glicemiaDao() call and reused afterwards, so every caller shares one DAO
   * instance.
   */
  private val _glicemiaDao: Lazy<GlicemiaDao> = lazy {
    GlicemiaDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 3 matches the @Database annotation; the hash strings are compared with the one
    // stored in room_master_table to detect a changed schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "f4a4f4a50c0ae6788665c9225699fcb0", "2a5092130f8b57cca6bc1101156ae328") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Column types and NOT NULL flags mirror the entity: Kotlin Int and Long become INTEGER,
        // String becomes TEXT, and id autoincrements.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `glicemia` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dataHora` TEXT NOT NULL, `valor` INTEGER NOT NULL, `alimentacao` TEXT NOT NULL, `medicamentos` TEXT NOT NULL, `exercicios` TEXT NOT NULL, `outros` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the schema hash in one fixed row; OR REPLACE keeps that row single on repeated
        // creation.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f4a4f4a50c0ae6788665c9225699fcb0')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `glicemia`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts invalidation tracking on every open so that writes to glicemia reach Flow
      // observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text-search sync triggers before a migration runs; this schema declares no
        // FTS tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected description of the table and compares it with what the file holds; a
      // mismatch fails the open with both descriptions in the message.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsGlicemia: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are name, type, not-null, primary-key position (1 for id, 0 for every other
        // column), default value and where the column was defined.
        _columnsGlicemia.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsGlicemia.put("dataHora", TableInfo.Column("dataHora", "TEXT", true, 0, null, 1))
        _columnsGlicemia.put("valor", TableInfo.Column("valor", "INTEGER", true, 0, null, 1))
        _columnsGlicemia.put("alimentacao", TableInfo.Column("alimentacao", "TEXT", true, 0, null,
            1))
        _columnsGlicemia.put("medicamentos", TableInfo.Column("medicamentos", "TEXT", true, 0,
            null, 1))
        _columnsGlicemia.put("exercicios", TableInfo.Column("exercicios", "TEXT", true, 0, null, 1))
        _columnsGlicemia.put("outros", TableInfo.Column("outros", "TEXT", true, 0, null, 1))
        _columnsGlicemia.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
        val _foreignKeysGlicemia: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGlicemia: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGlicemia: TableInfo = TableInfo("glicemia", _columnsGlicemia, _foreignKeysGlicemia,
            _indicesGlicemia)
        // Reads the table's current columns, foreign keys and indices from the open connection.
        val _existingGlicemia: TableInfo = read(connection, "glicemia")
        if (!_infoGlicemia.equals(_existingGlicemia)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |glicemia(com.example.minhaglicemia.Glicemia).
              | Expected:
              |""".trimMargin() + _infoGlicemia + """
              |
              | Found:
              |""".trimMargin() + _existingGlicemia)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only glicemia is tracked, with no shadow tables or views to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "glicemia")
  }

  public override fun clearAllTables() {
    // Deletes all rows of glicemia; false because the schema has no foreign keys.
    super.performClear(false, "glicemia")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps the DAO interface to the converters its implementation reports needing.
    _typeConvertersMap.put(GlicemiaDao::class, GlicemiaDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No auto-migration specs or auto migrations exist, so version changes rely on the destructive
    // fallback set in the builder.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Serves the lazily built DAO for the abstract accessor.
   */
  public override fun glicemiaDao(): GlicemiaDao = _glicemiaDao.value
}
