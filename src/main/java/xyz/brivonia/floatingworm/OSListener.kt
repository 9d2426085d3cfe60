/*
 * Platform hooks the game calls to share, submit scores and toggle ads.
 */
package xyz.brivonia.floatingworm

interface OSListener {

    fun share(score: Int)
    fun setHighscoreAndShowLeaderboard(score : Int)
    fun showAds()
    fun hideAds()

}
