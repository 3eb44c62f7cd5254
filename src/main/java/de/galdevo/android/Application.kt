/*
 * On process start, registers the notification channel that download progress notifications use.
 * It then hands the WorkManager instance to UpdateContentWorker to schedule periodic updates.
 */
package de.galdevo.android

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.work.WorkManager
import de.galdevo.android.service.work.UpdateContentWorker

open class Application : android.app.Application() {

    private fun createDownloadChannel() {
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).apply {
                val channel = NotificationChannel(
                    "DOWNLOAD_PROGRESS",
                    getString(R.string.download_channel_name), NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    this.description = getString(R.string.download_channel_description)
                    this.setShowBadge(false)
                    this.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    this.enableVibration(false)
                    this.enableLights(false)
                    // With no sound, vibration or lights, frequent progress updates stay silent;
                    // Android keeps these behaviours fixed once the channel exists.
                    this.setSound(null, null)
                }
                createNotificationChannel(channel)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        createDownloadChannel()
        WorkManager.getInstance(this).also { UpdateContentWorker.schedulePeriodicUpdate(it) }
    }
}
