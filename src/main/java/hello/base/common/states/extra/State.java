/*
 * Keys naming the four states an overlay can display.
 */
package hello.base.common.states.extra;

public interface State {

    String LOADING = "state_loading";
    String EMPTY = "state_empty";
    String ERROR = "state_error";
    String PROGRESS = "state_progress";

}
