// Stand-in for an obfuscated work-multiprocess request builder (not served): a(tag) adds a tag.
package androidx.work.multiprocess

@Suppress("ClassName")
class l_2 {
    val tags = mutableSetOf<String>()

    fun a(tag: String) = apply { tags.add(tag) }
}
