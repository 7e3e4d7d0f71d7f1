package pagament.orellanacell;

/**
 * An id with the text that lists and spinners show for it.
 */
public class GeneralSpinner {
    private int id;
    private String texto;

    public GeneralSpinner(int id, String texto) {
        this.id = id;
        this.texto = texto;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return texto;
    }
}
