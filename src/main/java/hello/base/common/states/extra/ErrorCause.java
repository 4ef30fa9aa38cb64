/*
 * State property for the error state, carrying a throwable whose message is read null-safely;
 * getState always reports the error state.
 */
package hello.base.common.states.extra;

import hello.base.common.states.state.StateProperty;

public class ErrorCause implements StateProperty {

    public Throwable throwable;

    public ErrorCause(Throwable throwable) {
        this.throwable = throwable;
    }

    public String getMessage() {
        return throwable == null ? null : throwable.getMessage();
    }

    @Override
    public String getState() {
        return State.ERROR;
    }

}
