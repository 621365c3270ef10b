/*
 * Room data access for glicemia rows: a live Flow and a one-off snapshot of all rows, both with
 * the newest timestamp first, plus suspend insert, update and delete of a whole entity.
 */
package com.example.minhaglicemia

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface GlicemiaDao {
    @Query("SELECT * FROM glicemia ORDER BY timestamp DESC")
    fun listarTodos(): Flow<List<Glicemia>>

    @Query("SELECT * FROM glicemia ORDER BY timestamp DESC")
    suspend fun listarTodosSnapshot(): List<Glicemia>

    @Insert
    suspend fun inserir(glicemia: Glicemia)

    @Update
    suspend fun atualizar(glicemia: Glicemia)

    @Delete
    suspend fun deletar(glicemia: Glicemia)
}
