package org.op.tools.fx.dialogs;

/**
 * One question of an InputDialog; its label is also the key of its answer.
 */
public class InputDescriptor {
	public final int id;
	public final String label;
	public final boolean multiline;
	public final String defaultAnswer;
	public final boolean editable;

	/**
	 * Labels must differ within one dialog: two questions with one label would share one answer
	 * key. A non-editable question still answers its defaultAnswer.
	 */
	public InputDescriptor(int id, String label, boolean multiline, String defaultAnswer, boolean editable) {
		this.id = id;
		this.label = label;
		this.multiline = multiline;
		this.defaultAnswer = defaultAnswer;
		this.editable = editable;
	}
}
