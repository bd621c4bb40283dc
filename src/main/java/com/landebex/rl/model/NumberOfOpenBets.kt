/*
 * A data class holding a single integer count of open bets.
 */
package com.landebex.rl.model

data class NumberOfOpenBets(val numberOfOpenBets: Int)
