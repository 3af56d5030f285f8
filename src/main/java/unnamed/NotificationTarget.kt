package unnamed

/**
 * Where a tapped notification leads: an article, a section timeline, a page of the site, or
 * nowhere.
 */
enum class NotificationTarget {
    DETAIL,
    SECTION,
    WEB_PAGE,
    /**
     * Stands for any target not matched by the three above.
     */
    UNKNOWN
}
