/*
 * Captures the generic type List<TitleNews> at runtime by subclassing Guava's TypeToken.
 */
package ir.melvario.bariro.dashboard

import com.google.common.reflect.TypeToken

class NewsTypeToken : TypeToken<List<TitleNews>>()
