package com.norrevex.fmskit.details

import com.norrevex.fmskit.models.SubmissionValueObject

/**
 * One submitted fund row: its number n (from the 'Fund n' / 'ParentFund n' keys), the value it was
 * found by, and whether it came from a parent fund (its 'Fund n' value is then the sub fund).
 */
class SubmittedFundModel(val index: Int, val submissionValueObject: SubmissionValueObject, val hasSubfund: Boolean)
