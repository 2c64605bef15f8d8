package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The help centre's Compose colours and text styles. */

/** The screens' beige background. */
val backgroundColor = Color(0xFFF7F3EC)

/** Dark green for titles and labels. */
val textPrimaryColor = Color(0xFF00615F)

/** Grey for descriptions and answers. */
val textSecondaryColor = Color(0xFF4A4A4A)

/** Cards and rows. */
val surfaceColor = Color(0xFFFFFFFF)

/** A topic or question label. */
val bagNormal = TextStyle(color = textPrimaryColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)

/** A screen title. */
val bagOutline3 = TextStyle(color = textPrimaryColor, fontSize = 22.sp, fontWeight = FontWeight.Bold)

/** Body text under a title. */
val bodyOutline3 = TextStyle(color = textSecondaryColor, fontSize = 14.sp, lineHeight = 20.sp)
