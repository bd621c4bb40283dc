// Stand-in for the Airship push SDK, which no registry serves: the device's channel, its tags and
// tag groups kept in memory.
package com.urbanairship

import java.util.UUID

class AirshipChannel internal constructor() {
    val id: String = UUID.randomUUID().toString()
    private val tagSet = LinkedHashSet<String>()
    private val groups = LinkedHashMap<String, Set<String>>()

    val tags: Set<String> get() = synchronized(this) { tagSet.toSet() }
    val tagGroups: Map<String, Set<String>> get() = synchronized(this) { groups.toMap() }

    fun editTags() = TagEditor()

    fun editTagGroups() = TagGroupsEditor()

    /** Collects tag changes (the last one per tag wins); apply makes them. */
    inner class TagEditor internal constructor() {
        private val changes = LinkedHashMap<String, Boolean>()

        fun addTag(tag: String): TagEditor {
            changes[tag] = true
            return this
        }

        fun removeTag(tag: String): TagEditor {
            changes[tag] = false
            return this
        }

        fun apply() = synchronized(this@AirshipChannel) {
            changes.forEach { (tag, add) -> if (add) tagSet.add(tag) else tagSet.remove(tag) }
        }
    }

    /** Collects tag group changes; setTag makes the tag its group's only tag once applied. */
    inner class TagGroupsEditor internal constructor() {
        private val changes = LinkedHashMap<String, String>()

        fun setTag(group: String, tag: String): TagGroupsEditor {
            changes[group] = tag
            return this
        }

        fun apply() = synchronized(this@AirshipChannel) {
            changes.forEach { (group, tag) -> groups[group] = setOf(tag) }
        }
    }
}
