package com.example.minhaglicemia

object MainActivityTelaDadosFusoLambdaLambdaLambdaInlinedItemsDefaultClosure187x186x185x1 : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
