package app.settings

object AppSettings2 {

    /**
     * Appends the object's simple class name and identity hash, as "Name{1a2b3c".
     */
    @JvmStatic
    fun buildShortClassTag(obj: Any?, sb: StringBuilder) {
        if (obj == null) {
            sb.append("null")
            return
        }
        var name = obj.javaClass.simpleName
        if (name.isEmpty()) {
            name = obj.javaClass.name.substringAfterLast('.')
        }
        sb.append(name).append('{').append(Integer.toHexString(System.identityHashCode(obj)))
    }
}
