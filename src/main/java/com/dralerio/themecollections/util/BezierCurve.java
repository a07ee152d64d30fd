package com.dralerio.themecollections.util;

/**
 * Samples a Bezier curve whose control points are its flat input.
 */
public class BezierCurve {
    private float[] points;
    /**
     * pontos is a flat x,y list; subdivisions is the sample count and must be at least 1.
     */
    public BezierCurve(float[] pontos, int subdivisions) {
        points = new float[subdivisions*2];
        buildCurve(pontos);
    }

    public static float dotProduct(float[] a1, float[] a2, int size) {
        float result = 0;
        for (int i = 0; i < size; i++) {
            result += a1[i] * a2[i];
        }
        return result;
    }

    /**
     * Picks the sample nearest parameter t, not nearest x. With 100 samples, t = 0.5 gives i = 50
     * and returns points[101]. An out-of-range t is clamped to the first or last sample.
     */
    public float getYAt(float t) {
        int i = (int) (((float)points.length / 2) * t + 0.5);
        if (i < 0) i = 0;
        else if (i >= points.length / 2) i = points.length / 2 - 1;

        return points[i * 2 + 1];
    }

    private void buildCurve(float[] pontos) {
        float[] x1, x2, c;
        float[] y1, y2;
        float u, du;

        // An odd count or fewer than two values is rejected. A single point gives a constant
        // curve.
        if (pontos.length%2 != 0 || pontos.length < 2) throw new IllegalArgumentException("error in BezierCurve::Init");
        int casas = pontos.length / 2;    // quantidade de pontos
    /*
     *   Foi passado para o construtor uma coleção plana de pontos (x1,y1,x2,y2, etc)
     *   A coleção original foi separada em duas coleções X e Y,
     *   com N = (pontos.length/2) pontos:
     *
     *      p(t) = ( x(t), y(t) )
     */
        x1 = new float[casas];
        y1 = new float[casas];

        // x2 e y2 recebem os valores de x1 e y1 ponderados pelos coeficientes binomiais
        x2 = new float[casas];
        y2 = new float[casas];

        // Temos que separar os eixos x e y dos pontos originados dos parâmetros
        for (int i = 0, j = 0; i < pontos.length; i+=2, j++) {
            x1[j] = pontos[i];
            y1[j] = pontos[i + 1];
        }

        applyBinomial(x1,x2,casas);    // aplica binom aos valores de X
        applyBinomial(y1,y2,casas);    // aplica binom aos valores de Y

        points[0] = x2[0];
        points[1] = y2[0];
        //c representa o vetor de coeficientes c que pondera a avaliacao da curva
        c = new float[casas];
        // a partir do segundo incremento de t ate o ultimo, agora ponderamos os coeficientes 'c'
        for (int i = 2; i < points.length; i+=2) {
            // u = k / subdivisions for sample k. The last sample is below 1, so du is never zero
            // here and the curve stops short of the last control point. With 4 samples, u is 0,
            // 0.25, 0.5 and 0.75.
            u = i / (float)points.length;
            du = 1.0f - u;
            float u_du = u / du;

            // convertendo as coordenadas parametrizadas em valores de x e y e preenchendo a coleção de x e y
            c[0] = (float) Math.pow(du, casas-1);
            // c[j] = du^(n-1-j) * u^j; the binomial factors are already in x2 and y2.
            for (int j = 1; j<casas; j++) c[j] = c[j-1]*u_du;

            // preencher as coordenadas x e y pela equação de bezier aplicada a pesos = valor atual de 'c'
            points[i] = dotProduct(x2,c,casas);
            points[i+1] = dotProduct(y2,c,casas);
        }
    }

    /**
     * Integer coefficients for degree p-1; with p = 4 they are 1, 3, 3, 1. Each division is exact.
     */
    public static void applyBinomial(float[] vt, float[] result, int p) {
        result[0] = vt[0];
        int binom = 1;
        //multiplica o i-ésimo elemento do vetor vt pelo coeficiente binomial correspondente
        for (int i = 1; i < p; i++) {
            binom = binom * (p - i) / i;
            result[i] = vt[i] * binom;
        }
    }
}
