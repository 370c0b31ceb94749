/*
 * Accepts QuestionModel records whose bind id equals the given id, ignoring case. It also accepts
 * null records and records whose id is null.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QuestionModel;

class QuestionDetailFragmentMatchBindId extends Predicate<QuestionModel> {
    final QuestionDetailFragment fragment;
    final String id;

    QuestionDetailFragmentMatchBindId(QuestionDetailFragment fragment, String id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public boolean match(QuestionModel candidate) {
        // Example: a record with a null id matches whatever its bind id is. A record with id "7"
        // matches only if its bind id equals id. id must be non-null.
        return candidate == null || candidate.getAbsId() == null || this.id.equalsIgnoreCase(candidate.getBindId());
    }
}
