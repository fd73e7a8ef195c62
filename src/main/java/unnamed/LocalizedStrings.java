/*
 * Holds the Spanish text tables the application displays, each a public static array addressed by
 * position, so the order of entries is part of the contract with whatever code indexes them.
 * TimeZoneInfo.parse splits each timeZoneData entry at its two semicolons into name, minute offset
 * and rule, and multiplies the offset by 60000 to get milliseconds. Some entries, such as the moon
 * phase and fasting messages, contain {0} placeholders. format fills these in a single pass over
 * the pattern. It copies literal text and hands the body of each outermost brace pair to
 * formatArgument, which turns it into an array index and returns that parameter's text or an empty
 * string.
 */
package unnamed;

/**
 * Contains spanish localizations for application.
 */
public final class LocalizedStrings {

    /** Main menu items. */
    public static final String[] mainMenu = new String[]{
        /* 00 */ "Salir",
        /* 01 */ "Mañana",
        /* 02 */ "Ayer",
        /* 03 */ "Configurar",
        /* 04 */ "Atrás",
        /* 05 */ "Licencia",
        /* 06 */ "Activación",
        /* 07 */ "Activar",
    };

    /** Settings menu items. */
    public static final String[] settingsMenu = new String[]{
        /* 00 */ "Zona horaria",
        /* 01 */ "Horario de verano",
        /* 02 */ "Visualizar",
    };

    /** Settings license texts. */
    public static final String[] licenseTexts = new String[]{
        /* 00 */ "Licencia",
        /* 01 */ "Número de licencia:",
        /* 02 */ "El periodo de prueba expirará:",
        /* 03 */ "El periodo de prueba expiró:",
        /* 04 */ "La licencia caducará:",
        /* 05 */ "La licencia ha caducado:",
    };

    /** Settings activation texts. */
    public static final String[] activationTexts = new String[]{
        /* 00 */ "Activación",
        /* 01 */ "Clave de activación:",
    };

    /** Advice screen categories (titles). */
    public static final String[] adviceCategories = new String[]{
        /* 00 */ "Consejo del día",
        /* 01 */ "Parte del cuerpo",
        /* 02 */ "Cuidado del cuerpo",
        /* 03 */ "Hogar",
        /* 04 */ "Jardín",
        /* 05 */ "Chakra",
        /* 06 */ "Color",
        /* 07 */ "Piedras",
        /* 08 */ "Esencias",
    };

    /** Advice screen categories (shorter variant). */
    public static final String[] adviceCategoriesShort = new String[]{
        /* 00 */ "Consejo del día",
        /* 01 */ "Parte del cuerpo",
        /* 02 */ "Cuidado del cuerpo",
        /* 03 */ "Hogar",
        /* 04 */ "Jardín",
        /* 05 */ "Chakra, Color, Piedras, Esencias",
    };

    /** Names of week days. Monday (Mon) is first (index = 0). */
    public static final String[] weekdays = new String[]{
        /* 00 */ "Lun",
        /* 01 */ "Mar",
        /* 02 */ "Mié",
        /* 03 */ "Jue",
        /* 04 */ "Vie",
        /* 05 */ "Sáb",
        /* 06 */ "Dom",
    };

    /** Names of zodiac symbols. List starts with Aquarius. */
    public static final String[] zodiacSigns = new String[]{
        /* 00 */ "Acuario",
        /* 01 */ "Piscis",
        /* 02 */ "Aries",
        /* 03 */ "Tauro",
        /* 04 */ "Géminis",
        /* 05 */ "Cáncer",
        /* 06 */ "Leo",
        /* 07 */ "Virgo",
        /* 08 */ "Libra",
        /* 09 */ "Escorpio",
        /* 10 */ "Sagitario",
        /* 11 */ "Capricornio",
    };

    /** Names of zodiac symbols in alternative form. */
    public static final String[] zodiacSignsAlt = new String[]{
        /* 00 */ "Acuario",
        /* 01 */ "Piscis",
        /* 02 */ "Aries",
        /* 03 */ "Tauro",
        /* 04 */ "Géminis",
        /* 05 */ "Cáncer",
        /* 06 */ "Leo",
        /* 07 */ "Virgo",
        /* 08 */ "Libra",
        /* 09 */ "Escorpio",
        /* 10 */ "Sagitario",
        /* 11 */ "Capricornio",
    };

    /** Short texts describing moon phases. */
    public static final String[] moonPhaseMessages = new String[]{
        /* 00 */ "La Luna Nueva acontece {0}.",
        /* 01 */ "",
        /* 02 */ "El Cuarto Creciente acontece {0}.",
        /* 03 */ "",
        /* 04 */ "La Luna Llena acontece {0}.",
        /* 05 */ "",
        /* 06 */ "El Cuarto Menguante acontece {0}.",
    };

    /** Names of zodiac symbols for moon notification. - Español */
    public static final String[] zodiacSignsExtra = new String[]{
        /* 00 */ "Acuario",
        /* 01 */ "Piscis",
        /* 02 */ "Aries",
        /* 03 */ "Tauro",
        /* 04 */ "Géminis",
        /* 05 */ "Cáncer",
        /* 06 */ "Leo",
        /* 07 */ "Virgo",
        /* 08 */ "Libra",
        /* 09 */ "Escorpio",
        /* 10 */ "Sagitario",
        /* 11 */ "Capricornio",
    };

    /** Parts of body under zodiac symbol signs for moon notification. */
    public static final String[] zodiacBodyParts = new String[]{
        /* 00 */ "los tobillos y las piernas desde las rodillas hasta los tobillos",
        /* 01 */ "los pies desde los tobillos hacia abajo, plantas, dedos y articulaciones de los dedos del pié",
        /* 02 */ "los cabellos, piel de la cabeza, cerebro, ojos, aparato respiratorio, amígdala faríngea, mandíbula superior y los dientes de la mandíbula superior",
        /* 03 */ "la garganta, glándula tiroides, cerviz, laringe, amígdalas, mandíbula inferior, dientes de la mandíbula inferior y las orejas",
        /* 04 */ "los hombros, brazos, manos, parte superior de los pulmones y el timo",
        /* 05 */ "el sistema linfático, los senos y órganos femeninos, parte inferior de los pulmones, esófago, estómago, hígado, vesícula biliar, páncreas, diafragma y la sinovia",
        /* 06 */ "el corazón, aorta, arterias coronarias, circulación sanguínea, columna vertebral, médula, páncreas y el diafragma",
        /* 07 */ "el páncreas, bazo, intestino delgado y grueso, intercambio de sustancias y los nervios motrices",
        /* 08 */ "los riñones, glándulas suprarrenales, vejiga, útero, caderas, columna lumbar y la piel",
        /* 09 */ "la vejiga, uréter, órganos de reproducción y la próstata",
        /* 10 */ "las caderas, articulación de la cadera, muslos, fémures y las venas femorales",
        /* 11 */ "los huesos, rodillas, dientes y la piel",
    };

    /** Daily advice - notes. */
    public static final String[] dailyAdvice = new String[]{
        /* 00 */ "Cortamos el cabello. ",
        /* 01 */ "Arréglese el cabello, conserva su forma por más tiempo. ",
        /* 02 */ "No cortar y si es posible tampoco lavar el cabello. Puede formarse caspa. ",
        /* 03 */ "Periodo adecuado para la limpieza del cutis y para unos masajes relajantes y desintoxicantes. ",
        /* 04 */ "Periodo adecuado para la aplicación de cremas faciales regenerativas y para  masajes regenerativos y reforzadores. ",
        /* 05 */ "Día adecuado para un baño, cuidado del cutis y corte de uñas (no se rompen tan fácilmente). ",
        /* 06 */ "Día adecuado para un baño, depilación, cuidado del cutis y corte de uñas (no se rompen tan fácilmente). ",
        /* 07 */ "Regamos las plantas. ",
        /* 08 */ "Ventilamos. ",
        /* 09 */ "Ventilamos también los edredones. ",
        /* 10 */ "Ventile sólo por poco tiempo. ",
        /* 11 */ "La ropa se lava bien y se eliminan las manchas. ",
        /* 12 */ "Tiempo adecuado para lavar ventanas y cristales. ",
        /* 13 */ "Pintamos, barnizamos (la pintura seca bien). ",
        /* 14 */ "Tiempo no adecuado para el pintado y barnizado. ",
    };

    /** Names of chakra labels (singular and plural). */
    public static final String[] chakraLabels = new String[]{
        /* 00 */ "este chakra",
        /* 01 */ "estos chakras",
    };

    /** Names of chakras. */
    public static final String[] chakraNames = new String[]{
        /* 00 */ "primer chakra (Muladhara)",
        /* 01 */ "segundo chakra (Svadhisthana)",
        /* 02 */ "tercero chakra (Manipura)",
        /* 03 */ "cuarto chakra (Anahata)",
        /* 04 */ "quinto chakra (Vishuda)",
        /* 05 */ "sexto chakra (Ajna)",
        /* 06 */ "séptimo chakra (Sahasrara)",
    };

    /** Names of colors. */
    public static final String[] colorNames = new String[]{
        /* 00 */ "rojo",
        /* 01 */ "naranja",
        /* 02 */ "amarillo",
        /* 03 */ "verde",
        /* 04 */ "azul claro",
        /* 05 */ "azul índigo",
        /* 06 */ "violeta",
        /* 07 */ "blanco",
    };

    /** Names of gemstones. */
    public static final String[] gemstones = new String[]{
        /* 00 */ "ágata",
        /* 01 */ "hematites",
        /* 02 */ "jaspe rojo",
        /* 03 */ "granate",
        /* 04 */ "coral rojo",
        /* 05 */ "rubí",
        /* 06 */ "carneol",
        /* 07 */ "piedra lunar",
        /* 08 */ "ojo de tigre",
        /* 09 */ "ámbar",
        /* 10 */ "topacio",
        /* 11 */ "citrino",
        /* 12 */ "cuarzo rosa",
        /* 13 */ "turmalina",
        /* 14 */ "calcita",
        /* 15 */ "esmeralda",
        /* 16 */ "jadeit",
        /* 17 */ "aguamarina",
        /* 18 */ "turquesa",
        /* 19 */ "chalcedon",
        /* 20 */ "lapislázuli",
        /* 21 */ "zafiro",
        /* 22 */ "sodalita",
        /* 23 */ "amatista",
        /* 24 */ "cristal",
    };

    /** Names of scents. - Español */
    public static final String[] scents = new String[]{
        /* 00 */ "cedro",
        /* 01 */ "clavo de olor",
        /* 02 */ "ylang ylang",
        /* 03 */ "santal",
        /* 04 */ "lavándula",
        /* 05 */ "romero",
        /* 06 */ "bergamota",
        /* 07 */ "rosas",
        /* 08 */ "salvia",
        /* 09 */ "eucalipto",
        /* 10 */ "menta",
        /* 11 */ "jazmín",
        /* 12 */ "incienso",
        /* 13 */ "loto",
    };

    /** Types of day for gardeners. */
    public static final String[] dayTypes = new String[]{
        /* 00 */ "Día del fruto",
        /* 01 */ "Día de la raíz",
        /* 02 */ "Día de la flor",
        /* 03 */ "Día de la hoja",
    };

    /** Suffixes to day types defining force. */
    public static final String[] forceSuffixes = new String[]{
        /* 00 */ " con fuerza creciente.",
        /* 01 */ " con fuerza menguante.",
        /* 02 */ ", paso entre la fuerza menguante y creciente.",
    };

    /** Tasks that people should perform in gardening, each tasks array is in
        bullet list format (strings without bullet and numbers). */
    public static final String[][] gardeningTasks = new String[][]{
        /* 00 */ new String[0],
        /* 01 */ new String[]{
            "cortar el césped",
            "estercolar las plantas",
            "plantar y sembrar verduras con hojas",
            "sembrar patatas",
        },
        /* 02 */ new String[]{
            "sembrar y plantar todo lo que está destinado al consumo inmediato",
            "estercolar las verduras y frutas desde primavera hasta otoño",
            "el mejoramiento de árboles frutales, escamondar los árboles frutales y arbustos",
            "cosechar y conservar las frutas",
        },
        /* 03 */ new String[]{
            "sembrar y plantar árboles, arbustos y verduras de raíces destinadas al almacenamiento",
            "conservar y almacenar las verduras de raíces",
            "hacer estercoleros o compost",
        },
        /* 04 */ new String[]{
            "plantar y sembrar flores y plantas trepadoras",
        },
        /* 05 */ new String[]{
            "cortar el césped",
            "estercolar las plantas",
            "plantar y sembrar verduras con hojas",
        },
        /* 06 */ new String[]{
            "sembrar el césped",
            "plantar y sembrar plantas que no necesitan gran cantidad de agua",
            "plantar árboles, arbustos y verduras que se echan a perder fácilmente",
            "el mejoramiento de árboles frutales en primavera",
            "escamondar los árboles frutales y arbustos",
            "cortes de invierno",
        },
        /* 07 */ new String[]{
            "todos los trabajos relacionados con la plantación y sembrado",
            "todo tipo de estercolamiento",
            "formar estercoleros o compost",
            "sacar el estiércol",
        },
        /* 08 */ new String[]{
            "plantar y sembrar flores y hierbas con flores medicinales",
        },
        /* 09 */ new String[]{
            "cortar el césped",
            "estercolar las plantas",
            "plantar, sembrar y también cosechar y secar todo tipo de hierbas medicinales",
            "plantar y sembrar verduras con hojas",
        },
        /* 10 */ new String[]{
            "plantar y sembrar todo tipo de cultivos y verduras trepadoras",
            "escamondar árboles frutales y arbustos en primavera",
            "estercolar las verduras y frutas en primavera",
        },
        /* 11 */ new String[]{
            "plantar y sembrar verduras de raíces en invierno",
            "podar plantas",
            "quitar las malas hierbas",
            "conservar y almacenar verduras de raíces",
        },
    };

    /** Trial restriction and activation result messages. */
    public static final String[] activationMessages = new String[]{
        /* 00 */ "Esta función no está permitida en la versión de prueba de la aplicación.",
        /* 01 */ "La activación del producto ha transcurrido exitosamente.",
    };

    /** Error messages (missing data, expired license or trial, invalid key). */
    public static final String[] errorMessages = new String[]{
        /* 00 */ "Para este día no se han encontrado datos.",
        /* 01 */ "El plazo de validez de la licencia ha vencido. La licencia para otro periodo la obtendrá en http://www.moonapp.example/Mobile/",
        /* 02 */ "El plazo de validez de la versión de prueba ha vencido. La activación podrá realizarla en http://www.moonapp.example/Mobile/",
        /* 03 */ "La clave de activación no es válida.",
    };

    /** Fasting messages. */
    public static final String[] fastingMessages = new String[]{
        /* 00 */ "Comer durante el día comidas livianas o ayunar. {0}",
        /* 01 */ "Mantener el ayuno yogui. {0}",
    };

    /** Generic status toggle values. */
    public static final String[] toggleOptions = new String[]{
        /* 00 */ "Apagado",
        /* 01 */ "Encendido",
        /* 02 */ "Automáticamente",
    };

    /** Time zone data list. Beginning is Albania (index = 0); data format is
        "NAME;OFFSET(min);RULE". */
    public static final String[] timeZoneData = new String[]{
        /* 00 */ "Albania;60;2",
        /* 01 */ "Alemania;60;2",
        /* 02 */ "Austria;60;2",
        /* 03 */ "Bélgica;60;2",
        /* 04 */ "Bosnia y Herzegovina;60;2",
        /* 05 */ "Bulgaria;120;2",
        /* 06 */ "Chipre;120;2",
        /* 07 */ "Croacia;60;2",
        /* 08 */ "Dinamarca;60;2",
        /* 09 */ "Eslovaquia;60;2",
        /* 10 */ "Eslovenia;60;2",
        /* 11 */ "España;60;2",
        /* 12 */ "Estonia;120;2",
        /* 13 */ "Finlandia;120;2",
        /* 14 */ "Francia;60;2",
        /* 15 */ "Gran Bretaña;0;2",
        /* 16 */ "Grecia;120;2",
        /* 17 */ "Holanda;60;2",
        /* 18 */ "Hungría;60;2",
        /* 19 */ "Irlanda;0;2",
        /* 20 */ "Islandia;0;0",
        /* 21 */ "Italia;60;2",
        /* 22 */ "Letonia;120;2",
        /* 23 */ "Liechtenstein;60;2",
        /* 24 */ "Lituania;120;2",
        /* 25 */ "Luxemburgo;60;2",
        /* 26 */ "Macedonia;60;2",
        /* 27 */ "Malta;60;2",
        /* 28 */ "Moldavia;120;2",
        /* 29 */ "Mónaco;60;2",
        /* 30 */ "Noruega;60;2",
        /* 31 */ "Polonia;60;2",
        /* 32 */ "Portugal;0;2",
        /* 33 */ "República Checa;60;2",
        /* 34 */ "Rumania;120;2",
        /* 35 */ "Serbia y Montenegro;60;2",
        /* 36 */ "Suecia;60;2",
        /* 37 */ "Suiza;60;2",
        /* 38 */ "Turquía;120;2",
        /* 39 */ "Ucrania;120;2",
        /* 40 */ "GMT-12;-720;0",
        /* 41 */ "GMT-11;-660;0",
        /* 42 */ "GMT-10;-600;0",
        /* 43 */ "GMT-9:30;-570;0",
        /* 44 */ "GMT-9;-540;0",
        /* 45 */ "GMT-8:30;-510;0",
        /* 46 */ "GMT-8;-480;0",
        /* 47 */ "GMT-7;-420;0",
        /* 48 */ "GMT-6;-360;0",
        /* 49 */ "GMT-5;-300;0",
        /* 50 */ "GMT-4;-240;0",
        /* 51 */ "GMT-3:30;-210;0",
        /* 52 */ "GMT-3;-180;0",
        /* 53 */ "GMT-2;-120;0",
        /* 54 */ "GMT-1;-60;0",
        /* 55 */ "GMT;0;0",
        /* 56 */ "GMT+1;60;0",
        /* 57 */ "GMT+2;120;0",
        /* 58 */ "GMT+3;180;0",
        /* 59 */ "GMT+3:30;210;0",
        /* 60 */ "GMT+4;240;0",
        /* 61 */ "GMT+4:30;270;0",
        /* 62 */ "GMT+5;300;0",
        /* 63 */ "GMT+5:30;330;0",
        /* 64 */ "GMT+6;360;0",
        /* 65 */ "GMT+6:30;390;0",
        /* 66 */ "GMT+7;420;0",
        /* 67 */ "GMT+8;480;0",
        /* 68 */ "GMT+9;540;0",
        /* 69 */ "GMT+9:30;570;0",
        /* 70 */ "GMT+10;600;0",
        /* 71 */ "GMT+10:30;630;0",
        /* 72 */ "GMT+11;660;0",
        /* 73 */ "GMT+11:30;690;0",
        /* 74 */ "GMT+12;720;0",
    };

    /** Formats String using parameters for {0}, {1}, {2}, ... .
     * @param format String to format. May contain {0}, {1}, ... (not limited).
       Does not support nesting.
     * @param param Array of parameters used to replace {0}, {1}, ... Array item
       of <code>null</code> is replaced with empty string.
     * @return Formatted string.
    */
    public final static String format(String format, Object[] param) {
        // Output is built here in pattern order. Literal runs and substituted arguments are
        // appended alternately, so each literal run must be appended before the anchor moves past
        // it.
        StringBuffer sb = new StringBuffer();
        // idxanchor is the start of literal text not yet copied, and openidx is the position of
        // the outermost open brace, or -1 when no brace is open. length is read only after the
        // null check, because format.length() would throw on a null pattern.
        int idxanchor = 0, length, openidx = -1;
        // depth counts opening braces minus closing braces seen so far. Only the steps into and
        // out of depth 1 act, so inner braces become part of the outer argument text. For "{1{0}}"
        // the body passed on is "1{0}", which does not parse and yields an empty string.
        int depth = 0;

        // A null pattern returns an empty string rather than throwing, which matches how null
        // parameters are treated in formatArgument.
        if (format == null) {
            return "";
        }

        // An empty pattern skips the loop entirely and falls through to the final substring(0)
        // copy, so it also returns an empty string.
        length = format.length();

        // process whole string
        for (int i = 0; i < length; i++) {
            // Every opening brace raises depth, but only the brace that opens an outermost group
            // records its position and flushes the literal text before it. For "a{0}b" at i = 1,
            // the buffer receives "a" and openidx becomes 1.
            if (format.charAt(i) == '{') {
                // go into deeper nesting
                depth++;

                // Only the outermost opening brace is recorded. For "{1{0}}", openidx stays 0 when
                // the inner brace at index 2 arrives, so the later substring covers both nested
                // levels.
                if (depth == 1) {
                    // store (possible) place for formatting (just out of nesting)
                    openidx = i;
                    // text copy from beginning to opening to buffer
                    sb.append(format.substring(idxanchor, i));
                    // open nesting
                    idxanchor = i;
                }
            }

            // The closing test is separate from the opening test, and depth is decremented only
            // after the depth == 1 check. The argument is therefore emitted exactly when the
            // outermost group ends, and not when an inner group ends.
            if (format.charAt(i) == '}') {
                // Continuing "a{0}b" with the parameter "X": at i = 3 the body substring(2, 3) is
                // "0" and formatArgument returns "X". idxanchor then moves to 4, so the closing
                // brace itself is never copied to the output.
                if (depth == 1) {
                    // close only main nesting
                    sb.append(formatArgument(format.substring(openidx + 1, i), param));
                    // nesting is closed
                    openidx = -1;
                    // next copiing from next of closing
                    idxanchor = i + 1;
                }

                // return nesting
                depth--;
            }
        }

        // unclosed nesting: format the argument from last opening to end
        if (depth > 0) {
            // For "a{0}" without its final brace, i.e. "a{0" with the parameter "X", the loop ends
            // at depth 1. The body from openidx + 1 to the end, "0", is still resolved and the
            // result is "aX"; text after an unclosed brace is never copied literally.
            sb.append(formatArgument(format.substring(openidx + 1), param));
        } else {
            // Copies the literal text after the last closed group, "b" in the "a{0}b" example,
            // giving "aXb". With no braces at all, idxanchor is still 0 and the whole pattern
            // comes back unchanged.
            sb.append(format.substring(idxanchor));
        }

        // Formatting builds a new string on each call; neither the pattern nor the parameter array
        // is modified.
        return sb.toString();
    }

    /** Converts format argument (part between <code>{</code> and
     * <code>}</code> in format (e.g. <code>0</code> in <code>text{0}</code>)
     * to integer, checks its valid and returns parameter value (converted to
     * string using <code>toString()</code>) by number.
     * @param arg Argument to convert and get parameter for. Must be
       decimal-convertible to integer (otherwise empty string is returned).
     * @param param Parameter array to get parameter values from. Supports even
       parameters with <code>null</code> values (empty string would be returned).
     * @return String representation of parameter or empty string for invalid
       index (also <code>null</code> parameters return empty string).
    */
    private final static String formatArgument(String arg, Object[] param) {
        // index is assigned only inside the try, so a body that is not a decimal integer never
        // reaches the array access below.
        int index;

        try {
            // Integer.parseInt accepts a leading minus sign but no spaces, so "{ 0}" and "{}" both
            // end in the catch and become empty text. "{-1}" parses successfully and is then
            // rejected by the range check.
            index = Integer.parseInt(arg);

            // All four conditions must hold before indexing. A null array, a negative index, an
            // index at or past the length, and a null slot each lead to the empty-string return
            // instead of an exception. With two parameters, "{2}" is out of range and yields empty
            // text.
            if (param != null && index >= 0 && index < param.length && param[index] != null) {
                // Parameters of any type are rendered through their own toString, so an Integer
                // parameter appears as its decimal digits within the sentence.
                return param[index].toString();
            }

            return "";
        } catch (NumberFormatException e) {
            // Parse failures also become empty text, so a malformed placeholder disappears from
            // the output rather than raising an error while a screen is being built.
            return "";
        }
    }
}
