package app.shortcuts

/** One entry of a forecast preview: its time, temperature text and condition icon. */
class ForecastPreviewItem(val time: Long, val temperature: String, val icon: Int)
