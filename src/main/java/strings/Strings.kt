package strings

object Strings {
    fun concat(vararg parts: String): String = parts.joinToString("")
}
