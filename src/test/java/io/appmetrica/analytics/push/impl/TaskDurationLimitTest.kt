/*
 * Checks the value TaskDurationLimit.a gives for a push message bundle. The test expects 0 before
 * the launcher is set up, with no controller for the message's transport, or with no maximum.
 * Otherwise it expects the smaller of the message's positive delay and the transport's maximum.
 */
package io.appmetrica.analytics.push.impl

import android.os.Bundle
import io.appmetrica.analytics.push.provider.api.PushServiceController
import io.appmetrica.analytics.push.provider.api.PushServiceExecutionRestrictions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import xyz.brivonia.floatingworm.AndroidLauncher

@RunWith(RobolectricTestRunner::class)
class TaskDurationLimitTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun message(delay: Long?) = Bundle().apply {
        // A null delay leaves the key out, so message(null) models a message without any delay
        // rather than a delay of zero.
        if (delay != null) putLong("io.appmetrica.analytics.push.extra.MIN_PROCESSING_DELAY", delay)
        putString("io.appmetrica.analytics.push.extra.TRANSPORT", "firebase")
    }

    /** Registers a controller for the "firebase" transport, as a push provider module does. */
    private fun register(maxSeconds: Long?) {
        // The controller is a SAM lambda whose restrictions return maxSeconds, so null gives a
        // transport without a maximum.
        p.a(context).d!!.b["firebase"] = PushServiceController { PushServiceExecutionRestrictions { maxSeconds } }
    }

    @Test
    fun limitIsTheSmallerOfTheDelayAndTheTransportsMaxDurationElseZero() {
        val limit = TaskDurationLimit()
        assertEquals("push not activated", 0, limit.a(context, message(30)))

        Robolectric.buildActivity(AndroidLauncher::class.java).setup()
        assertEquals("no controller", 0, limit.a(context, message(30)))
        register(null)
        assertEquals("no duration", 0, limit.a(context, message(30)))
        register(10)
        // With a maximum of 10, a delay of 30 expects 10 and a delay of 5 expects 5.
        assertEquals("limit below the delay", 10, limit.a(context, message(30)))
        assertEquals("limit above the delay", 5, limit.a(context, message(5)))
        assertEquals("no delay", 0, limit.a(context, message(null)))
        assertEquals("negative delay", 0, limit.a(context, message(-5)))
    }
}
