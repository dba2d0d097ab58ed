package A0

// A named marker value; it is compared by identity.
class z(@JvmField val kind: Int, @JvmField val name: String)
