/*
 * Celsius to Fahrenheit: 100 gives 100 * 9 / 5 + 32 = 212.
 */
package app.shortcuts

fun celsiusToFahrenheit(celsius: Float): Float = celsius * 9f / 5f + 32f
