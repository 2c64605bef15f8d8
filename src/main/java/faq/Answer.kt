package faq

import java.io.Serializable

/** One question of the help centre ([title]) and its answer ([text]). */
class Answer(val title: String, val text: String) : Serializable
