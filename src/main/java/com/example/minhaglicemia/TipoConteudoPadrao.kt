/*
 * Content-type function that returns null for any item it is given.
 */
package com.example.minhaglicemia

object TipoConteudoPadrao : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
