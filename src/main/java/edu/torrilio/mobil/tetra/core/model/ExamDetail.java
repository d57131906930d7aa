package edu.torrilio.mobil.tetra.core.model;

import java.util.List;

/**
 * Birinci kısım kimlik, bir sınav birden fazla oturuma sahip olabilir.
 * Bunlarda oturumlar altında listelenmektedir
 */
public class ExamDetail {
    Kimlik kimlik;

    List<Oturum> oturumlar;

    /**
     * Stores the caller's list as given, so later changes to it are seen here.
     */
    public ExamDetail(Kimlik kimlik, List<Oturum> oturumlar) {
        this.kimlik = kimlik;
        this.oturumlar = oturumlar;
    }

    public Kimlik getKimlik() {
        return kimlik;
    }

    public void setKimlik(Kimlik kimlik) {
        this.kimlik = kimlik;
    }

    public List<Oturum> getOturumlar() {
        return oturumlar;
    }

    public void setOturumlar(List<Oturum> oturumlar) {
        this.oturumlar = oturumlar;
    }
}
