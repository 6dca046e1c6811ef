/*
 * Web surveys repository whose user key a subclass supplies.
 */
package core.app.product.surveys;

/** Web surveys, keyed by the user key a product supplies. */
public abstract class BaseWebSurveysRepository {
    public abstract String getSurveyUserKey();
}
