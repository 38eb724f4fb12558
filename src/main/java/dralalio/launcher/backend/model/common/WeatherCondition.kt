package dralalio.launcher.backend.model.common

/** A weather condition as the forecast gives it: its code, description and icon name ("01d"). */
class WeatherCondition(val code: Int, val description: String, val icon: String)
