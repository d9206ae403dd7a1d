// Stand-in for the Supabase back end (auth/PostgREST/storage/functions) of Lenon, written from the app's calls:
// the rules by which the reserved ("beautiful") Lenon IDs are classified and priced from their digits.
package supabase.standin

import kotlin.random.Random

object LenonIds {
    /** The category of a six-digit ID; the first matching rule wins, rarer shapes first. */
    fun category(id: String): String {
        val d = id.map { it - '0' }
        val steps = (1..5).map { d[it] - d[it - 1] }
        val longestRun = id.indices.maxOf { i -> id.drop(i).takeWhile { it == id[i] }.length }
        val run4 = (0..2).any { i -> (i + 1..i + 3).all { d[it] - d[it - 1] == 1 } || (i + 1..i + 3).all { d[it - 1] - d[it] == 1 } }
        return when {
            id.toSet().size == 1 -> "all_same"
            steps.all { it == 1 } || steps.all { it == -1 } -> "sequence"
            id.take(3).toSet().size == 1 && id.drop(3).toSet().size == 1 -> "triple_triple"
            d[0] != 0 && id.endsWith("000") -> "round_status"
            d[0] == d[1] && d[2] == d[3] && d[4] == d[5] -> "double_double_double"
            id.take(2).repeat(3) == id -> "pair_repeat"
            id.take(3).repeat(2) == id -> "triple_repeat"
            id == id.reversed() -> "palindrome"
            longestRun >= 4 -> "elite"
            longestRun == 3 || run4 -> "premium"
            id.toSet().size <= 3 -> "medium"
            else -> "simple"
        }
    }

    fun price(id: String): Int = when (category(id)) {
        "all_same" -> 49990
        "sequence" -> 29990
        "triple_triple" -> 19990
        "round_status" -> if (id.drop(1) == "00000") 14990 else if (id.drop(2) == "0000") 8500 else 3900
        "double_double_double" -> 12990
        "elite" -> 10990
        "palindrome" -> 9990
        "triple_repeat" -> 7990
        "pair_repeat" -> 6990
        "premium" -> 5990
        "medium" -> 2990
        else -> 990
    }

    /** The RuStore product the app maps a category (and a round_status price) to. */
    fun productId(id: String): String = when (val c = category(id)) {
        "round_status" -> when (price(id)) { 14990 -> "lenon_round_status_high"; 8500 -> "lenon_round_status_mid"; else -> "lenon_round_status_low" }
        else -> "lenon_$c"
    }

    /** IDs starting with 777 are kept back for investors: never sold nor handed out. */
    fun isInvestorReserved(id: String) = id.startsWith("777")

    fun isValid(id: String) = id.length == 6 && id.all { it.isDigit() }

    fun inBand(price: Int, filter: String): Boolean = when (filter) {
        "up_to_5000" -> price <= 5000
        "from_5000_to_10000" -> price in 5001..10000
        "from_10000" -> price > 10000
        else -> true
    }

    /** A random beautiful (non-simple, non-investor) ID in the price band that [ok] accepts, by sampling. */
    fun suggest(filter: String, ok: (String) -> Boolean): String? = generateSequence { "%06d".format(Random.nextInt(1_000_000)) }
        .take(200_000)
        .firstOrNull { !isInvestorReserved(it) && category(it) != "simple" && inBand(price(it), filter) && ok(it) }

    /** An ordinary sign-up ID: simple, not investor-reserved, starting with 1-9. */
    fun randomOrdinary(taken: (String) -> Boolean): String {
        while (true) {
            val s = Random.nextInt(100_000, 1_000_000).toString()
            if (category(s) == "simple" && !isInvestorReserved(s) && !taken(s)) return s
        }
    }
}
