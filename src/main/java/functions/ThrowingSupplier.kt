package functions

interface ThrowingSupplier {
    fun fail(): Any?
}
