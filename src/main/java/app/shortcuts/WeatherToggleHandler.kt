package app.shortcuts

/** The weather dialog's switch: it turns the weather on or off. */
class WeatherToggleHandler(private val manager: WeatherManager) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = manager.setWeatherEnabled(enabled)
}
