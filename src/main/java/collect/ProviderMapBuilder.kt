package collect

/**
 * Builds a map of providers keyed by class name, sized for [expectedSize] entries; [map] is the
 * result.
 */
class ProviderMapBuilder(expectedSize: Int) {
    @JvmField
    val map: MutableMap<String, Any?> = LinkedHashMap(expectedSize * 4 / 3 + 1)

    fun put(key: String, value: Any?): ProviderMapBuilder {
        map[key] = value
        return this
    }
}
