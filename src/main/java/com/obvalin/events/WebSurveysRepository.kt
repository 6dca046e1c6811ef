package com.obvalin.events

import com.selbero.azimov.services.ShareSettings
import core.app.product.surveys.BaseWebSurveysRepository

/**
 * Override of the base repository class that supplies the stored user key
 */
open class WebSurveysRepository : BaseWebSurveysRepository() {
    override fun getSurveyUserKey(): String {
        // Surveys are keyed by the stored "user_key", the same value that sync and headers use.
        return ShareSettings.getUserData("user_key")
    }
}
