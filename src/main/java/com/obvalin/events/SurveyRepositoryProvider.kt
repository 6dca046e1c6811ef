/*
 * Gives the surveys provider a repository that is created on first request and reused for every
 * later call.
 */
package com.obvalin.events

import core.app.product.surveys.BaseWebSurveysProvider
import core.app.product.surveys.BaseWebSurveysRepository

/**
 * Override of the base repository provider class
 */
open class SurveyRepositoryProvider : BaseWebSurveysProvider() {

    protected open val repository: WebSurveysRepository by lazy {
        WebSurveysRepository()
    }

    override fun webSurveysRepository(): BaseWebSurveysRepository {
        return repository
    }
}
