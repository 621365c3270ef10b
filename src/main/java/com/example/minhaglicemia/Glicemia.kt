/*
 * Room entity for one glucose reading stored as a row of the glicemia table; the default id 0 lets
 * the database assign the key on insert.
 */
package com.example.minhaglicemia

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "glicemia")
data class Glicemia(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val dataHora: String,
    val valor: Int,
    val alimentacao: String,
    val medicamentos: String = "",
    val exercicios: String = "",
    val outros: String = "",
    val timestamp: Long
)
