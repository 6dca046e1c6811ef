/*
 * Gives the web surveys repository.
 */
package core.app.surveys;

import core.app.product.surveys.BaseWebSurveysRepository;

/** Gives the web surveys repository. */
public interface WebSurveysProvider {
    BaseWebSurveysRepository webSurveysRepository();
}
