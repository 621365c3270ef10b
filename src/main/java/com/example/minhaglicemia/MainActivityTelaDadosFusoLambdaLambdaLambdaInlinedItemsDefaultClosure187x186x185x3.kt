package com.example.minhaglicemia

class MainActivityTelaDadosFusoLambdaLambdaLambdaInlinedItemsDefaultClosure187x186x185x3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
