package core.app.product.surveys;

import core.app.surveys.WebSurveysProvider;

/** Base of the products' survey repository providers. */
public abstract class BaseWebSurveysProvider implements WebSurveysProvider {
}
