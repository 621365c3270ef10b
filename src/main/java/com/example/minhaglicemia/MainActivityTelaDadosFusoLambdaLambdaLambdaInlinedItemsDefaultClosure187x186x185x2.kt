package com.example.minhaglicemia

class MainActivityTelaDadosFusoLambdaLambdaLambdaInlinedItemsDefaultClosure187x186x185x2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
