package acom.jqm.project.view.viewflow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    /**
     * Sets the ViewFlow this indicator belongs to.
     * 
     * @param view the ViewFlow to follow
     */
    public void setViewFlow(ViewFlow view);

    public void onScrolled(int h, int v, int oldH, int oldV);

}
