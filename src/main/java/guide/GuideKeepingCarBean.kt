package guide

/**
 * One car-care card of the maintenance guide: its title, description and picture.
 */
data class GuideKeepingCarBean(val title: String, val desc: String, val picRes: Int)
