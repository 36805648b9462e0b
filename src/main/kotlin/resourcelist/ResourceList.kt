package resourcelist

/** A knowledge-base group (a category) as a resource list shows it. */
class ResourceGroup(val id: String?, val name: String?)

/** A knowledge-base entry (an article) as a resource list shows it. */
class ResourceEntry(val id: String?, val title: String?)
